package com.arcsoft.closeli.dhlive.presenter;

import com.arcsoft.closeli.dhlive.controller.PlayerFunctionController;
import com.privarex.devicecomponents.CameraInfo;

/**
 * What the live page's bottom tabs (function grid, playback, messages, PTZ) get from the page that
 * hosts them: the camera, its function controller, and edit mode of a tab (the tabs hide while a
 * tab edits).
 */
public interface LiveFunctionDelegate {
    PlayerFunctionController getPlayerFunctionController();

    CameraInfo getCameraInfo();

    void inEditMode(boolean inEdit);
}
