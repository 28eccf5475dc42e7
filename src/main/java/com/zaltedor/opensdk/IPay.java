package com.zaltedor.opensdk;

/**
 * The pay plugin (plugin type 2).
 */
public interface IPay {
	void pay(PayParams params);
}
