package com.raltalix.effect.effectimp;

import com.raltalix.effect.Filter.GPUImageFilter;
import com.raltalix.effect.Filter.GPUImageThreeInputFilter;
import com.raltalix.effect.Filter.GPUImageTwoInputFilter;

/**
 * Makes the filter that lays downloaded effect layers over the camera frame, by their alpha.
 */
public class ZZEffectBlendEngine_v2 {
    private static final String BLEND_2 = "varying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvoid main()\n{\n    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n    lowp vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n    gl_FragColor = vec4(mix(base.rgb, over.rgb, over.a), base.a);\n}";
    private static final String BLEND_3 = "varying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform sampler2D inputImageTexture3;\nvoid main()\n{\n    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n    lowp vec4 over = texture2D(inputImageTexture2, textureCoordinate2);\n    lowp vec4 top = texture2D(inputImageTexture3, textureCoordinate2);\n    lowp vec3 c = mix(base.rgb, over.rgb, over.a);\n    gl_FragColor = vec4(mix(c, top.rgb, top.a), base.a);\n}";

    /**
     * A blend of blendNum inputs (2 or 3): the frame, then each layer over it. The item's own
     * blend settings are not read; layers are laid by their alpha.
     */
    public static GPUImageFilter genBlendFilterWithItem(Object item, int blendNum) {
        if (blendNum >= 3) {
            return new GPUImageThreeInputFilter(BLEND_3, false);
        }
        return new GPUImageTwoInputFilter(BLEND_2);
    }
}
