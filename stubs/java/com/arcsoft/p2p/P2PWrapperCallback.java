// Stand-in for the P2P library's callback interface (native P2P wrapper, not in the tree). The
// stand-in wrapper reaches no camera, so it calls none of it.
package com.arcsoft.p2p;

public interface P2PWrapperCallback {
}
