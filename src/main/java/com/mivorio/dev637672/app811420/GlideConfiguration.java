package com.mivorio.dev637672.app811420;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 config) {
        // Prefers 32-bit ARGB_8888 decoding: four bytes per pixel, so 1080x1920 needs about 8 MB.
        config.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
