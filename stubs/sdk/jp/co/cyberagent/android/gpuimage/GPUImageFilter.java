package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage 1.x's GPUImageFilter (a GL renderer's filter): the plain picture, no
 * shader is compiled here.
 */
public class GPUImageFilter {
}
