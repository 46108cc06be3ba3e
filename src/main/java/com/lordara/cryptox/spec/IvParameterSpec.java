package com.lordara.cryptox.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The initialization vector of a feedback mode.
 */
public class IvParameterSpec implements AlgorithmParameterSpec {

   private byte[]                   iv;

   public IvParameterSpec(byte[] iv) {
      this.iv = iv.clone();
   }

   /**
    * Returns a copy of the initialization vector.
    */
   public byte[] getIV() {
      return iv.clone();
   }

}
