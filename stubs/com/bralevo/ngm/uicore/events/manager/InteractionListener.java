// Stand-in for the uicore engine: a global pointer listener registered with Events (scene coordinates).
package com.bralevo.ngm.uicore.events.manager;

import com.bralevo.ngm.uicore.events.interaction.Pointer;

public interface InteractionListener {

    int getPriority();

    boolean isInteractionTrackable();

    void onInteractionStart(Pointer p, double timestamp, float x, float y);

    void onInteractionTrack(Pointer p, double timestamp, float x, float y, boolean inContainer);

    void onInteractionEnd(Pointer p, double timestamp, float x, float y);

    class Stub implements InteractionListener {

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public boolean isInteractionTrackable() {
            return true;
        }

        @Override
        public void onInteractionStart(Pointer p, double timestamp, float x, float y) {
        }

        @Override
        public void onInteractionTrack(Pointer p, double timestamp, float x, float y, boolean inContainer) {
        }

        @Override
        public void onInteractionEnd(Pointer p, double timestamp, float x, float y) {
        }
    }
}
