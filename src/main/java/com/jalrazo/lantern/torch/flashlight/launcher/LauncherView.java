/*
 * The launcher screen's lifecycle queries and finish, as its navigator uses them.
 */
package com.jalrazo.lantern.torch.flashlight.launcher;

/**
 * The launcher screen as its navigator sees it.
 */
public interface LauncherView {

    boolean isFinishing();

    boolean isDestroyed();

    void finish();
}
