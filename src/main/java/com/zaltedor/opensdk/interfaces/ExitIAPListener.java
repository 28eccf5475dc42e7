package com.zaltedor.opensdk.interfaces;

/**
 * How the game hears the outcome of YXSDK.exitGame.
 */
public interface ExitIAPListener {
	/** The channel's exit dialog confirmed quitting. */
	void onFinish();

	/** The game shows its own exit dialog. */
	void showExit();

	void onCancle();
}
