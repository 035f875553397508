/*
 * Reports whether the device has any camera by scanning each camera's facing through the legacy
 * Camera API. It checks for a back camera first and looks for a front camera only when none faces
 * back.
 */
package com.ds.taitiao.util;

import android.hardware.Camera;
import android.os.Build;

public class CheckCameraUtil
{

	/** 检测摄像头是否存在 */
	public static boolean hasCamera()
	{
		return hasBackCamera() || hasFrontCamera();
	}

	private static boolean hasBackCamera()
	{
		return isThereCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
	}

	private static boolean hasFrontCamera()
	{
		return isThereCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
	}

	private static boolean isThereCamera(int facing)
	{
		// Camera.getNumberOfCameras and getCameraInfo need API level 9, so older devices count as
		// having no camera.
		if (Build.VERSION.SDK_INT < 9)
			return false;
		int numberOfCameras = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();

		boolean exist = false;
		for (int i = 0; i < numberOfCameras; i++)
		{
			Camera.getCameraInfo(i, info);
			if (facing == info.facing)
			{
				exist = true;
				break;
			}
		}
		return exist;
	}

}
