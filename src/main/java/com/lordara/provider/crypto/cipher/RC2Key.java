package com.lordara.provider.crypto.cipher;

import javax.crypto.SecretKey;

/**
 * RC2 key implementation for java.security.Key.
 */
public class RC2Key implements SecretKey, com.lordara.cryptox.SecretKey {

   static final long                serialVersionUID = 1L;
   private byte[]                   key;

   /**
    * Construct one from raw-formatted material, kept at the length given.
    * @param rawKey the key data used to construct this instance.
    */
   public RC2Key(byte[] rawKey) {
      key = rawKey.clone();
   }

   /**
    * Returns "RC2".
    */
   public String getAlgorithm() {
      return "RC2";
   }

   /**
    * Returns "RAW".
    */
   public String getFormat() {
      return "RAW";
   }

   /**
    * Returns the key data used in construction.
    */
   public byte[] getEncoded() {
      return key.clone();
   }

}
