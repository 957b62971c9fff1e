/*
 * Merges the remove, tab-click and double-click callbacks, so one object can take all three
 * through setDominateElementEventHandler.
 */
package com.selritra.drunbility.ui.widget.dominatewidget;

public interface DominateElementEventHandler extends DominateRemoveEventHandler,
                                                            DominateTabClickHandler,
                                                            DominateDoubleClickHandler {}
