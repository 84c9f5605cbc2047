/*
 * Marks the FAQ plugin type; it adds nothing to IDHPlugin's default calls.
 */
package com.dh.plugin.base.faq;

import com.dh.plugin.base.IDHPlugin;

public interface IDHFaq extends IDHPlugin {
}
