/*
 * Records TaitiaoGlideExtension in an @Index annotation for Glide's annotation processing.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
    extensions = "com.ds.taitiao.TaitiaoGlideExtension"
)
public class GlideIndexer_GlideExtension_com_ds_taitiao_TaitiaoGlideExtension {
}
