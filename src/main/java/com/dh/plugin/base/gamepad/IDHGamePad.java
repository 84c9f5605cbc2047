/*
 * Marks the game-pad plugin type; it adds nothing to IDHPlugin's default calls.
 */
package com.dh.plugin.base.gamepad;

import com.dh.plugin.base.IDHPlugin;

public interface IDHGamePad extends IDHPlugin {
}
