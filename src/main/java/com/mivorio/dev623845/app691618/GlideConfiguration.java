/*
 * Registers Glide options that make image decoding prefer full ARGB_8888 colour.
 */
package com.mivorio.dev623845.app691618;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration
	implements GlideModule
{
	@Override
	public final void applyOptions(Context context, GlideBuilder builder)
	{
		// ARGB_8888 uses four bytes per pixel and keeps full colour and alpha.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide)
	{
	}
}
