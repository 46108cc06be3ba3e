package com.lordara.provider;

import com.lordara.cryptox.spec.PBEParameterSpec;

/**
 * Turns the JDK's javax.crypto objects into their com.lordara.cryptox counterparts.
 */
public class AutoJCE {

   /**
    * Returns a javax.crypto.spec.PBEParameterSpec as a com.lordara.cryptox.spec.PBEParameterSpec
    * with the same salt and iteration count, and any other object as it is.
    */
   public static Object toJCEX(Object o) {
      if(o instanceof javax.crypto.spec.PBEParameterSpec) {
         javax.crypto.spec.PBEParameterSpec spec = (javax.crypto.spec.PBEParameterSpec)o;
         return new PBEParameterSpec(spec.getSalt(), spec.getIterationCount());
      }
      return o;
   }

}
