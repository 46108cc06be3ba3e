package com.lordara.cryptox.spec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The salt and iteration count of password-based encryption (PKCS#5, PKCS#12).
 */
public class PBEParameterSpec implements AlgorithmParameterSpec {

   private byte[]                   salt;
   private int                      iterationCount;

   public PBEParameterSpec(byte[] salt, int iterationCount) {
      this.salt = salt.clone();
      this.iterationCount = iterationCount;
   }

   /**
    * Returns a copy of the salt.
    */
   public byte[] getSalt() {
      return salt.clone();
   }

   /**
    * Returns the iteration count.
    */
   public int getIterationCount() {
      return iterationCount;
   }

}
