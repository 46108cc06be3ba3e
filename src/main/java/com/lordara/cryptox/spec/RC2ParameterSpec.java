package com.lordara.cryptox.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The effective key bits and initialization vector of RC2 (RFC 2268).
 */
public class RC2ParameterSpec implements AlgorithmParameterSpec {

   private int                      effectiveKeyBits;
   private byte[]                   iv;

   public RC2ParameterSpec(int effectiveKeyBits, byte[] iv) {
      this.effectiveKeyBits = effectiveKeyBits;
      this.iv = iv.clone();
   }

   /**
    * Returns the effective key size in bits.
    */
   public int getEffectiveKeyBits() {
      return effectiveKeyBits;
   }

   /**
    * Returns a copy of the initialization vector.
    */
   public byte[] getIV() {
      return iv.clone();
   }

}
