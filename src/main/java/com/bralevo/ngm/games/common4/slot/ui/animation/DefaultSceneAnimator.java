/*
 * Drives the slot UI's scene transitions: autoplay start, stop and completion, free spin bonus
 * start and stop, temporary info messages and background flashes. Each kind of transition has one
 * Animation field that starts as NOOP. Each entry method stops the one held in its field before
 * building, storing and starting a replacement, so a kind never overlaps itself. Most transitions
 * slide the bottom container down by the bottom panel's height, change UI state and panels while
 * it is out of place, then slide it back up. The constructor ties StopAllAnimationsEvent to
 * cancelAll, which stops only the autoplay transition.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation;

import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.events.StopAllAnimationsEvent;
import com.bralevo.ngm.games.common4.core.ui.widgets.ReversePanel;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.DefaultUI;
import com.bralevo.ngm.games.common4.slot.ui.IInfoArea;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BottomPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.FSBControls;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.animation.sfx.SFX;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Region;
import com.bralevo.utils.concurrent.Handler;

/**
 * <p>
 * Contains common scene animations.
 * </p><p>
 * Can be extended for each specific game.
 * </p>
 */
public class DefaultSceneAnimator {

    /**
     * Shared do-nothing animation, so every field can be stopped before anything real was
     * assigned; showTempMessage also stores it when a temp message is already up.
     */
    private final Animation NOOP = new Animation.Noop();

    protected Animation flash = NOOP;
    protected Animation autoplay = NOOP;
    protected Animation messages = NOOP;
    protected Animation fsb = NOOP;

    protected DefaultUI ui;

    public DefaultSceneAnimator(DefaultUI ui) {
        this.ui = ui;
        
        // Registered through GameContext as a disposable handler; on each StopAllAnimationsEvent
        // it calls cancelAll.
        GameContext.addDisposableHandler(StopAllAnimationsEvent.class, new Handler<StopAllAnimationsEvent>() {
        	
        	public void handle(StopAllAnimationsEvent data) {
        		cancelAll();
        	}
        });
    }

    /**
     * Minimizes the autoplay panel and hides the bet controls while sliding the bottom container
     * down. It then runs the callback and checks whether autoplay is active. If so, it applies the
     * AUTOPLAY state, updates the message and shows the stop button. Otherwise it shows the bet
     * controls again while sliding back up. The callback runs between the two slides, so any
     * autoplay state it sets decides which branch is taken.
     */
    public void startAutoplay(final Runnable callback) {

    	// Stopping the previous autoplay transition first keeps two sequences from moving the
    	// bottom container at once.
    	autoplay.stop();
    	
        // One duration drives both slides and the panel show and hide calls, so they move in step.
        final int duration = SlotGame.config().getAnimationsConfig().getDefaultSlideDuration();

        final AutoplayPanel ap = ui.getAutoplay();
        final ReversePanel bc = ui.getBetControls();
        final BottomPanel bp = ui.getBottomPanel();
        final Widget bpCnt = ui.getView().bottomContainer();

        // The Sequence plays the slide-down group before the slide-up group; each group pairs a
        // state-change action with a translation of the bottom container by the panel height.
        Animation animation = new Animation.Sequence(
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                ap.minimize();
                                bc.hide(duration, null);
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(Point2D.ZERO)
                                .to(new Point2D(0, bp.height()))
                                .in(duration)
                                .linear()
                ),
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                callback.run();
                                if (SlotGame.state().isAutoPlay()) {
                                    ui.applyState(DefaultUI.States.AUTOPLAY);
                                    ui.updateMessage();
                                    // The stop button's show animation is started on its own
                                    // through SymbolAnimator.startImmediately, not chained into
                                    // this sequence.
                                    SymbolAnimator.startImmediately((Animation) ui.getButtons().getAnimator("autoplay.stop").show());
                                } else {
                                    bc.show(duration, null);
                                }
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(new Point2D(0, bp.height()))
                                .to(Point2D.ZERO)
                                .in(duration)
                                .linear()
                )
        ) {
            // Overridden to set the INACTIVE state after the base stop, so a stopped transition
            // reads as not running.
            public void stop() {
                super.stop();
                setState(State.INACTIVE);
            }
        };

        animation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onStart() {
            	// The stop button is made non-interactive through Project.runLater, deferring the
            	// change; onEnd re-enables it directly.
            	Project.runLater(new Runnable() {
            		public void run() {
            			ui.getButtons().getButton("autoplay.stop").setInteractive(false);
            		}
            	});
            }

            @Override
            public void onEnd() {
                animation.setAnimationHandler(null);
                bc.stopAnimation();
                // Resetting the translation to zero leaves the bottom container at its resting
                // offset whatever the last translate step reached.
                bpCnt.transform().setTranslation(0, 0);
                ui.getButtons().getButton("autoplay.stop").setInteractive(true);
                // Autoplay state is read again here rather than reusing the check made
                // mid-sequence; when inactive, the bet controls are forced visible.
                if (SlotGame.state().isAutoPlay()) {
                    ui.applyState(DefaultUI.States.AUTOPLAY);
                } else {
                    bc.setVisible(true);
                }
            }
        });

        autoplay = animation;
        autoplay.start();
    }

    /**
     * Reverses the autoplay layout by sliding the bottom container down and then back up. On the
     * way back it applies the REGULAR state, shows the bet controls and shows AUTOPLAY_STOPPED as
     * a temp message with a 2000 ms delay. All buttons stay disabled from onStart until onEnd. The
     * optional callback runs only after the cleanup in onEnd, whereas startAutoplay runs its
     * callback mid-sequence.
     */
    public void stopAutoplay(final Runnable callback) {

    	autoplay.stop();
    	
        final int duration = SlotGame.config().getAnimationsConfig().getDefaultSlideDuration();

        final ReversePanel bc = ui.getBetControls();
        final BottomPanel bp = ui.getBottomPanel();
        final Widget bpCnt = ui.getView().bottomContainer();

        Animation animation = new Animation.Sequence(
                new Animation.Group(
                        new SFX.Translate(bpCnt)
                                .from(Point2D.ZERO)
                                .to(new Point2D(0, bp.height()))
                                .in(duration)
                                .linear()
                ),
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                ui.applyState(DefaultUI.States.REGULAR);
                                bc.show(duration, null);
                            }
                        },
                        new Animation.Action() {
                            @Override
                            public void run() {
                                // 2000 is the display time before showTempMessage's one-second
                                // fade, so the message lasts about three seconds unless a temp
                                // message is already showing.
                                showTempMessage(IInfoArea.Message.AUTOPLAY_STOPPED, 2000);
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(new Point2D(0, bp.height()))
                                .to(Point2D.ZERO)
                                .in(duration)
                                .linear()
                )
        );

        animation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onStart() {
                ui.getButtons().setDisabled(true);
            }

            @Override
            public void onEnd() {
                animation.setAnimationHandler(null);
                bc.stopAnimation();
                bc.setVisible(true);
                // REGULAR is applied again at the end, repeating the mid-sequence step, together
                // with the visibility and translation resets.
                ui.applyState(DefaultUI.States.REGULAR);
                bpCnt.transform().setTranslation(0, 0);
                ui.getButtons().setDisabled(false);
                if (callback != null) {
                    callback.run();
                }
            }
        });

        autoplay = animation;
        autoplay.start();
    }
    
	
	
    /**
     * Handles autoplay running to completion. It first disables the autoplay start button, starts
     * its show animation and expands the autoplay panel. It then slides down as a plain sequence
     * step, not a group, and slides back up while applying REGULAR, showing the bet controls and
     * showing AUTOPLAY_COMPLETED for 2000 ms. onEnd re-enables the start button and runs the
     * optional callback.
     */
    public void finishAutoplay(Runnable callback) {
        autoplay.stop();

        int duration = SlotGame.config().getAnimationsConfig().getDefaultSlideDuration();

        final ReversePanel bc = ui.getBetControls();
        final BottomPanel bp = ui.getBottomPanel();
        final Widget bpCnt = ui.getView().bottomContainer();

        Animation animation = new Animation.Sequence(
		        new Animation.Action() {
		            @Override
		            public void run() {
		            	ui.getButtons().getButton("autoplay.start").setDisabled(true);
		            	// The button's show animation is started separately from this sequence,
		            	// like the stop button in startAutoplay.
		            	ui.getButtons().getAnimator("autoplay.start").show().start();
						ui.getAutoplay().expand();
		            }
		        },
                new SFX.Translate(bpCnt)
                        .from(Point2D.ZERO)
                        .to(new Point2D(0, bp.height()))
                        .in(duration)
                        .linear(),
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                ui.applyState(DefaultUI.States.REGULAR);
                                bc.show(duration, null);
                                showTempMessage(IInfoArea.Message.AUTOPLAY_COMPLETED, 2000);
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(new Point2D(0, bp.height()))
                                .to(Point2D.ZERO)
                                .in(duration)
                                .linear()
                )
        );

        animation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                animation.setAnimationHandler(null);
                bc.stopAnimation();
                bc.setVisible(true);
                ui.applyState(DefaultUI.States.REGULAR);
                bpCnt.transform().setTranslation(0, 0);
                ui.getButtons().getButton("autoplay.start").setDisabled(false);
                if (callback != null) {
                    callback.run();
                }
            }
        });

        autoplay = animation;
        autoplay.start();

        // PRESS_SPIN is set as the standing message once the transition is started, apart from the
        // temporary message the second group shows.
        ui.getMessages().setMessage(IInfoArea.Message.PRESS_SPIN.key());
    }

    /**
     * Shows msg as the info area's temporary message for duration milliseconds, then fades the
     * info area's opacity from 1 to 0 over 1000 ms. onEnd hides the temp message and restores full
     * opacity. For example, duration 2000 gives about 3000 ms in all. If a temp message is already
     * showing, NOOP is stored instead, so the new message is dropped rather than queued.
     */
    public void showTempMessage(final IInfoArea.Message msg, final int duration) {

    	messages.stop();
    	
        Animation animation;
        if (ui.getMessages().getTemp() != null) {
            animation = NOOP;
        } else {
            animation = new Animation.Sequence(
                    new Animation.Action() {
                        @Override
                        public void run() {
                        	ui.getMessages().showTemp(msg.key());
                        }
                    },
                    new Animation.Delay(duration),
                    new SFX.Alpha(ui.getMessages())
                            .from(1f)
                            .to(0f)
                            .in(1000)
            ) {
                public void stop() {
                    super.stop();
                    setState(State.INACTIVE);
                }
            };
            animation.setAnimationHandler(new AnimationHandler() {
                @Override
                public void onEnd() {
                	ui.getMessages().hideTemp();
                	ui.getMessages().setOpacity(1f);
                }
            });
        }

        // Stored even when it is NOOP, so getMessagesAnimation then returns the do-nothing
        // animation.
        this.messages = animation;
        messages.start();
    }

    public Animation getMessagesAnimation() {
        return messages;
    }

    /**
     * Flashes the interactions panel with the caller's color, fading over 500 ms.
     */
    public void animateTurboFlash(int color) {
        animateFlash(color, 500, (Region) ui.getView().interactionsPanel());
    }

    public void animateReelsFlash() {
        // Uses a fixed flash color and a shorter 300 ms fade on the reels panel.
        animateFlash(0x50FFFFFF, 300, (Region) ui.getReelsPanel());
    }

    /**
     * Gives each widget a solid background of color, animates their opacity from 1 to 0 over
     * duration, then removes the backgrounds and restores opacity 1. The previous flash is stopped
     * first, so a new flash cuts off an old one. With an empty widgets array the sequence runs but
     * changes nothing.
     */
    public void animateFlash(final int color, final float duration, final Region... widgets) {
    	flash.stop();
        (flash = new Animation.Sequence(
                new Animation.Action() {
                    @Override
                    public void run() {
                        for (Region w : widgets) {
                            w.setBackground(new Background(color));
                        }
                    }
                },
                new Animation.One(new Animation.Value() {
                    public void set(float value) {
                        Widgets.setOpacity(value, widgets);
                    }
                }).from(1.0f).to(0.0f).in(duration),
                new Animation.Action() {
                    @Override
                    public void run() {
                        for (Region w : widgets) {
                            w.setBackground(null);
                        }
                        Widgets.setOpacity(1.0f, widgets);
                    }
                }
        )).start();
    }

    /**
     * Enters free spin bonus mode. While sliding down, it minimizes autoplay and hides the bet
     * controls and the buttons container. While sliding up, it switches to the FSB state and
     * message and fills the spins-left labels and a zero win value. It then lays out the root and
     * shows and expands the FSB controls. endCallback runs from onEnd, and no handler here resets
     * the container translation.
     */
    public void startFreeSpinBonus(Runnable endCallback) {
    	
    	fsb.stop();
    	
        int duration = SlotGame.config().getAnimationsConfig().getDefaultSlideDuration();

        final AutoplayPanel ap = ui.getAutoplay();
        final ReversePanel bc = ui.getBetControls();
        final FSBControls fsbc = ui.getFSBControls();
        final BottomPanel bp = ui.getBottomPanel();
        final ReversePanel btns = ui.getView().buttonsContainer();
        final Widget bpCnt = ui.getView().bottomContainer();

        Animation animation = new Animation.Sequence(
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                ap.minimize();
                                bc.hide(duration, null);
                                btns.hide(duration, null);
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(Point2D.ZERO)
                                .to(new Point2D(0, bp.height()))
                                .in(duration)
                                .linear()
                ),
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                ui.updateSpinButton();
                                ui.applyState(DefaultUI.States.FSB);
                                ui.getMessages().setMessage(IInfoArea.Message.FSB.key());
                                // One spins-left string feeds both the FSB controls counter and
                                // the bottom panel label, so the two always match.
                                String fsbSpinsLeft = String.valueOf(SlotGame.state().getFSBonusMode().getSpinsLeft());
                                ((Labeled) fsbc.get(FSBControls.Control.COUNTER)).setText(fsbSpinsLeft);
                                ((Labeled) bp.get(BottomPanel.Element.FSB_SPINS_LEFT)).setText(fsbSpinsLeft);
                                ((Labeled) bp.get(BottomPanel.Element.FSB_WIN_VALUE)).setText(SlotGame.formatAmount(0L));
                                // Layout runs after the state and label texts change and before
                                // the FSB controls and buttons are shown.
                                ui.getView().root().layout();
                                fsbc.show(duration, null);
                                fsbc.expand();
                                btns.show(duration, null);
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(new Point2D(0, bp.height()))
                                .to(Point2D.ZERO)
                                .in(duration)
                                .linear()
                )
        );

        animation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                endCallback.run();
            }
        });

        fsb = animation;
        fsb.start();
    }
    
    /**
     * Leaves free spin bonus mode by mirroring startFreeSpinBonus. It hides the FSB controls and
     * buttons container while sliding down. While sliding up, it sets the buttons to the "spin"
     * state, refreshes the spin button, applies REGULAR, updates the message, lays out, and shows
     * the bet controls and buttons. endCallback runs from onEnd.
     */
    public void stopFreeSpinBonus(Runnable endCallback) {
    	
    	fsb.stop();
    	
        int duration = SlotGame.config().getAnimationsConfig().getDefaultSlideDuration();

        final ReversePanel bc = ui.getBetControls();
        final FSBControls fsbc = ui.getFSBControls();
        final BottomPanel bp = ui.getBottomPanel();
        final Widget bpCnt = ui.getView().bottomContainer();
        final ReversePanel btns = ui.getView().buttonsContainer();

        Animation animation = new Animation.Sequence(
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                fsbc.hide(duration, null);
                                btns.hide(duration, null);
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(Point2D.ZERO)
                                .to(new Point2D(0, bp.height()))
                                .in(duration)
                                .linear()
                ),
                new Animation.Group(
                        new Animation.Action() {
                            @Override
                            public void run() {
                                // The button state is reset before updateSpinButton so the refresh
                                // works from the "spin" state.
                                ui.getButtons().setState("spin");
                                ui.updateSpinButton();
                                ui.applyState(DefaultUI.States.REGULAR);
                                ui.updateMessage();
                                ui.getView().root().layout();
                                bc.show(duration, null);
                                btns.show(duration, null);
                            }
                        },
                        new SFX.Translate(bpCnt)
                                .from(new Point2D(0, bp.height()))
                                .to(Point2D.ZERO)
                                .in(duration)
                                .linear()
                )
        );

        animation.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                endCallback.run();
            }
        });

        fsb = animation;
        fsb.start();
    }

    /**
     * Stops only the autoplay transition; flash, message and free spin bonus animations are left
     * running.
     */
    public void cancelAll() {
        autoplay.stop();
    }

}
