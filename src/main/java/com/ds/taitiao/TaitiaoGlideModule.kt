package com.ds.taitiao

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * Makes Glide generate GlideApp, GlideRequests, GlideRequest and GlideOptions, with the options
 * of TaitiaoGlideExtension.
 */
@GlideModule
class TaitiaoGlideModule : AppGlideModule()
