package com.lanbevo.crypto;

/**
 * Allows one to nest exceptions raised by JCE APIs.
 *
 */
public class IPayCryptoException extends Exception {

  /**
   * One checked type through which every JCE failure reaches callers, with the cause kept.
   */
  public IPayCryptoException() { }
  public IPayCryptoException(String msg) { super(msg); }
  public IPayCryptoException(Throwable nested) { super(nested); }
  public IPayCryptoException(String msg, Throwable nested) { super(msg, nested); }
}
