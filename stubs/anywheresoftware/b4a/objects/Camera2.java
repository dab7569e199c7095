// Stand-in for the B4A Camera2 library: a camera of android.hardware.camera2 shown in a
// TextureView, written from its callers in this project (camex2, shadingcamera).
// Events, raised on the main looper with this object as sender:
//   prefix_CameraState(Open As Boolean), prefix_SessionConfigured(Ready As Boolean).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.Arrays;

public class Camera2 {
    private BA ba;
    private String eventName;
    private CameraManager manager;
    private CameraDevice device;
    /** The callback of the latest OpenCamera; answers of earlier ones are dropped. */
    private CameraDevice.StateCallback pending;
    private CameraCaptureSession session;
    private TextureView textureView;
    private Surface surface;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        manager = (CameraManager) ba.context.getSystemService(Context.CAMERA_SERVICE);
    }

    public String[] getCameraIds() throws CameraAccessException {
        return manager.getCameraIdList();
    }

    /** CameraCharacteristics.LENS_FACING of the camera: 0 front, 1 back, 2 external; -1 unknown. */
    public int GetFacing(String id) throws CameraAccessException {
        Integer f = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
        return f == null ? -1 : f;
    }

    /** The sizes the camera can stream to a preview texture (none when it reports no map). */
    public Size[] GetPreviewSizes(String id) throws CameraAccessException {
        StreamConfigurationMap map = manager.getCameraCharacteristics(id)
                .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        return sizes == null ? new Size[0] : sizes;
    }

    /** Opens the camera (closing one that is open); answers with CameraState. */
    public void OpenCamera(String id) {
        Stop();
        pending = new CameraDevice.StateCallback() {
            public void onOpened(CameraDevice d) {
                if (pending != this) {
                    d.close();
                    return;
                }
                device = d;
                raise("_camerastate", true);
            }

            public void onDisconnected(CameraDevice d) {
                onError(d, ERROR_CAMERA_DEVICE);
            }

            public void onError(CameraDevice d, int error) {
                d.close();
                if (pending == this) {
                    Stop();
                    raise("_camerastate", false);
                }
            }
        };
        try {
            manager.openCamera(id, pending, BA.handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            BA.LogInfo("OpenCamera: " + e);
            pending = null;
            ba.raiseEventFromUI(this, eventName + "_camerastate", false);
        }
    }

    /**
     * Puts a preview texture of width x height pixels over the whole of parent and opens a
     * capture session on it; answers with SessionConfigured.
     */
    public void StartSession(ViewGroup parent, int width, int height) throws CameraAccessException {
        closeSession();
        SurfaceTexture st = new SurfaceTexture(false);
        st.setDefaultBufferSize(width, height);
        textureView = new TextureView(parent.getContext());
        textureView.setSurfaceTexture(st);
        parent.addView(textureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surface = new Surface(st);
        device.createCaptureSession(Arrays.asList(surface), new CameraCaptureSession.StateCallback() {
            public void onConfigured(CameraCaptureSession s) {
                session = s;
                raise("_sessionconfigured", true);
            }

            public void onConfigureFailed(CameraCaptureSession s) {
                raise("_sessionconfigured", false);
            }
        }, BA.handler);
    }

    /** Starts the repeating preview request, with the torch on if asked; returns its sequence id. */
    public int StartPreview(boolean torch) throws CameraAccessException {
        CaptureRequest.Builder b = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        b.addTarget(surface);
        b.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        if (torch)
            b.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        return session.setRepeatingRequest(b.build(), null, BA.handler);
    }

    /** Closes the session and the camera and takes the preview texture away. */
    public void Stop() {
        closeSession();
        if (device != null)
            device.close();
        device = null;
        pending = null;
    }

    private void closeSession() {
        if (session != null)
            session.close();
        session = null;
        if (surface != null)
            surface.release();
        surface = null;
        if (textureView != null && textureView.getParent() instanceof ViewGroup)
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        textureView = null;
    }

    private void raise(String event, boolean value) {
        ba.raiseEvent(this, eventName + event, value);
    }

    /** A width x height size (android.util.Size). */
    public static class CameraSizeWrapper extends AbsObjectWrapper<Size> {
        public void Initialize(int width, int height) {
            setObject(new Size(width, height));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }
    }
}
