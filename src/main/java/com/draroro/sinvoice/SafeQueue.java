/*
 * A bounded ring queue of BufferData whose getBuffer and putBuffer poll every 20 ms while the
 * queue is empty or full, for as long as the state is set. set loads initial contents and arms the
 * queue. reset disarms it, so waiting callers return null or false instead of blocking.
 */
package com.draroro.sinvoice;

public class SafeQueue implements IQueue {
	private static final String TAG = "SafeQueue";
	private static final int STATE_SET = 1;
	private static final int STATE_RESET = 2;

	private static final int WAIT_MS = 20;

	private volatile BufferData[] mBufferData;
	private volatile int mBufferCount;
	private volatile int mHead; // point to data
	private volatile int mTail; // point to no data

	private volatile int mState;

	public SafeQueue(int count) {
		if (count > 0) {
			mBufferCount = count;
			// One slot always stays free so that head == tail means empty: with count 3 there are
			// 4 slots and at most 3 items.
			mBufferData = new BufferData[count + 1];
			mHead = 0;
			mTail = 0;
		}

		mState = STATE_RESET;
	}

	@Override
	public BufferData getBuffer() {
		BufferData data = null;

		while (STATE_SET == mState) {
			if (mHead == mTail) {
				try {
					Thread.sleep(WAIT_MS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				continue;
			}

			data = mBufferData[mHead];
			mHead++;
			if (mHead > mBufferCount) {
				mHead = 0;
			}
			break;
		}

		return data;
	}

	@Override
	public void reset() {
		mState = STATE_RESET;
	}

	@Override
	public void set(BufferData[] buffer) {
		mHead = 0;
		if (null != buffer) {
			for (int i = 0; i < buffer.length; i++) {
				mBufferData[i] = buffer[i];
			}
			// Tail points one past the copied items, so the buffer must hold at most count
			// entries.
			mTail = buffer.length;
		} else {
			mTail = 0;
		}

		mState = STATE_SET;
	}

	@Override
	public boolean putBuffer(BufferData data) {
		// stays false if the queue is reset before the data could be stored
		boolean ret = false;
		while (STATE_SET == mState) {
			int nextTail = mTail + 1;
			if (nextTail > mBufferCount) {
				nextTail = 0;
			}

			if (nextTail == mHead) {
				try {
					Thread.sleep(WAIT_MS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				continue;
			}

			mBufferData[mTail] = data;
			mTail = nextTail;
			ret = true;
			break;
		}

		return ret;
	}
}
