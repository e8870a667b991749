/*
 * Binds an int-valued setting object to its general profile path.
 */
package com.v2.settings.bean;

public class CameraThreeFocus extends BaseIntValueObject {
    public CameraThreeFocus() {
        super("profile/general/cameraThreeFocus");
    }
}
