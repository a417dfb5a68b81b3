package com.mivorio.dev623845.app691618;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration
	implements com.bumptech.glide.d.a
{
	@Override
	public final void a(GlideBuilder builder)
	{
		// Requests 32-bit ARGB_8888 decoding, four bytes per pixel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
