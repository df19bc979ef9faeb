package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Stand-in for GPUImage 1.x's GPUImage (a GL renderer): keeps the view and the filter it would
 * draw with; nothing is rendered.
 */
public class GPUImage {

    private GLSurfaceView surfaceView;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }
}
