/*
 * Defines reusable request options that Glide's annotation processor exposes as chainable methods
 * on the generated request and options types. Each static method receives the options being built
 * and adds placeholders, error images or transformations to them.
 */
package com.ds.taitiao;

import android.graphics.Bitmap;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * The Glide Extension.
 */
@GlideExtension
public class TaitiaoGlideExtension {

    private TaitiaoGlideExtension() {
    }

    @GlideOption
    public static void asAvatar(RequestOptions options) {
        // The same default avatar image serves as both placeholder and error image, and circleCrop
        // turns the avatar into a circle.
        options.placeholder(R.mipmap.img_def_avatar).error(R.mipmap.img_def_avatar).circleCrop();
    }

    @GlideOption
    public static void asRoundedImage(RequestOptions options) {
        // CenterCrop runs first, so the image fills its target before the corners are rounded.
        options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new GlideRoundedTransformation()));
    }

    @GlideOption
    public static void roundedCrop(RequestOptions options) {
        options.transform(new GlideRoundedTransformation());
    }

    @GlideOption
    public static void roundedCrop(RequestOptions options, int radius) {
        // The radius is in dp; the transformation scales it by the screen density.
        options.transform(new GlideRoundedTransformation(radius));
    }

    @GlideOption
    public static void imageLoading(RequestOptions options) {
        options.placeholder(R.mipmap.place_holder).error(R.mipmap.place_holder);
    }

    @GlideOption
    public static void imageLoadingEqual(RequestOptions options) {
        options.placeholder(R.mipmap.place_honder_equals).error(R.mipmap.place_honder_equals);
    }

}
