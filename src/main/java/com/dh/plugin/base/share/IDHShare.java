/*
 * Marks the share plugin type; it adds nothing to IDHPlugin's default calls.
 */
package com.dh.plugin.base.share;

import com.dh.plugin.base.IDHPlugin;

public interface IDHShare extends IDHPlugin {
}
