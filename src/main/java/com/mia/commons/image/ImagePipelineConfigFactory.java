package com.mia.commons.image;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * The Fresco pipeline config: the defaults, with downsampling so that the ResizeOptions FrescoUtils
 * sets also apply to PNG and WebP images.
 */
class ImagePipelineConfigFactory {

    static ImagePipelineConfig getImagePipelineConfig(Context context) {
        // Without downsampling, Fresco applies ResizeOptions to JPEG images only.
        return ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
    }
}
