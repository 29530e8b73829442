/*
 * Shows the picture of the current symbol in the child "symbol.image" and swaps it whenever the
 * symbol id property changes. init finds the child and listens to the property. updateImage maps
 * the id to a Symbol in the game config, then to a slice through Resources, and sets that slice on
 * the image.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.widget;

import com.bralevo.ngm.games.common4.slot.model.common.Symbol;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.binding.properties.ObjectProperty;
import com.bralevo.utils.log.Logger;

/**
 * Symbol image based animation
 */
public class SymbolImageAnimation extends SymbolAnimation {

    protected ImageRegion image;

    @Override
    protected void init() {
        super.init();
        image = (ImageRegion) lookup("symbol.image");
        // Each later change of the id redraws the image through updateImage.
        getSymbolIdProperty().addListener(new InvalidationListener<ObjectProperty<Integer>>() {
            @Override
            public void invalidated(ObjectProperty<Integer> observable) {
                updateImage();
            }
        });
        // The id from the first setup is set before this listener exists, so it is applied here by
        // hand.
        if (getSymbolId() != null) {
            updateImage();
        }
    }

    protected void updateImage() {
        // The id is the key into the configured symbol map; a missing entry gives null info and
        // then a null slice.
        Symbol info = SlotGame.config().getSymbols().get(getSymbolId());
        Slice slice = info != null ? Resources.slice(info.getSliceId()) : null;
        // A missing symbol or slice only logs a warning and leaves the current image as it is. A
        // missing image widget is skipped silently.
        if (slice == null) {
            Logger.warn("Cannot find slice for symbol with id " + getSymbolId());
        } else if (image != null) {
            image.setSlice(slice, false);
        }
    }
}
