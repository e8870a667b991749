package com.arcsoft.closeli.oneclickcall.v1;

import com.privarex.constant.BaseTask;

/** The wait of one incoming quick call, kept by QuickcallManager until the call is answered or times out. */
public class QuickcallTask extends BaseTask {
}
