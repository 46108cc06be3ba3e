package com.lordara.cryptox;

/**
 * Thrown when a padding scheme is asked for that the cipher does not offer.
 */
public class NoSuchPaddingException extends javax.crypto.NoSuchPaddingException {

   static final long                serialVersionUID = 1L;

   public NoSuchPaddingException(String msg) {
      super(msg);
   }

}
