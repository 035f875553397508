/*
 * Narrows each RequestManager factory method so that it returns this app's GlideRequest type,
 * which lets callers chain the extension options on any request they start. The as() override
 * builds GlideRequest directly. The superclass builds its typed and load requests through as(), so
 * the other overrides can call super and cast the result down. Those casts hold only while as()
 * keeps returning GlideRequest. setRequestOptions makes sure the stored default options are always
 * a GlideOptions instance.
 */
package com.ds.taitiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Manages requests to start loads using Glide's generated API.
 * The generated subclass contains all custom methods from
 {@link com.ds.taitiao}
 * extensions. {@link GlideRequest} can be used to call any of the methods
 * included in
 {@link com.ds.taitiao}.
 */
public class GlideRequests extends RequestManager {
  /**
   * Passes everything to RequestManager unchanged; the lifecycle and tree node tie this manager's
   * requests to the component that owns it.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @CheckResult
  @Override
  @NonNull
  public <ResourceType> com.ds.taitiao.GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    // The casts in the other overrides depend on this method, because the superclass creates its
    // requests through as().
    return new com.ds.taitiao.GlideRequest<ResourceType>(glide, this, resourceClass, context);
  }

  @Override
  @NonNull
  public com.ds.taitiao.GlideRequests applyDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    // The cast is valid because the superclass returns this same manager for chaining.
    return (com.ds.taitiao.GlideRequests) super.applyDefaultRequestOptions(requestOptions);
  }

  @NonNull
  @Override
  public com.ds.taitiao.GlideRequests setDefaultRequestOptions(
      @NonNull RequestOptions requestOptions) {
    return (com.ds.taitiao.GlideRequests) super.setDefaultRequestOptions(requestOptions);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Bitmap> asBitmap() {
    return (com.ds.taitiao.GlideRequest<Bitmap>) super.asBitmap();
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<GifDrawable> asGif() {
    return (com.ds.taitiao.GlideRequest<GifDrawable>) super.asGif();
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> asDrawable() {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.asDrawable();
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(bitmap);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(drawable);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable String string) {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(string);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(uri);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable File file) {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(file);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(
      @DrawableRes @RawRes @Nullable Integer resourceId) {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(resourceId);
  }

  @SuppressWarnings("deprecation")
  @CheckResult
  @Deprecated
  @Override
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable URL url) {
    return (com.ds.taitiao.GlideRequest<Drawable>) (com.ds.taitiao.GlideRequest<?>)
      super.load(url);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<Drawable> load(@Nullable Object model) {
    // Catch-all for model types with no dedicated overload; like the others, it yields a Drawable
    // request.
    return (com.ds.taitiao.GlideRequest<Drawable>) super.load(model);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<File> downloadOnly() {
    return (com.ds.taitiao.GlideRequest<File>) super.downloadOnly();
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<File> download(@Nullable Object model) {
    // Unlike downloadOnly, this already binds the given model, so the returned File request is
    // ready to submit.
    return (com.ds.taitiao.GlideRequest<File>) super.download(model);
  }

  @CheckResult
  @Override
  @NonNull
  public com.ds.taitiao.GlideRequest<File> asFile() {
    return (com.ds.taitiao.GlideRequest<File>) super.asFile();
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    // A GlideOptions is stored as it is. Any other RequestOptions is copied into a new
    // GlideOptions through apply, so a plain RequestOptions with a placeholder becomes a
    // GlideOptions with that same placeholder.
    if (toSet instanceof com.ds.taitiao.GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new com.ds.taitiao.GlideOptions().apply(toSet));
    }
  }
}
