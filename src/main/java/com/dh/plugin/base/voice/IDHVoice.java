/*
 * Marks the voice plugin type; it adds nothing to IDHPlugin's default calls.
 */
package com.dh.plugin.base.voice;

import com.dh.plugin.base.IDHPlugin;

public interface IDHVoice extends IDHPlugin {
}
