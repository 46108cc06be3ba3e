package com.lordara.provider.crypto.cipher;

import com.lordara.asn1.ASN1Decoder;
import com.lordara.asn1.ASN1Encoder;
import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.BERDecoder;
import com.lordara.asn1.useful.ASN1Object;
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.AutoJCE;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

public class PBEParameters extends AlgorithmParametersSpi {

   protected byte[]                salt;
   protected int                   iterationCount;

   public PBEParameters ( ) {
   }

   public PBEParameters(byte[] salt, int iterationCount) {
      this.salt = salt;
      this.iterationCount = iterationCount;
   }



   protected byte[] engineGetEncoded() throws IOException {
      try {
         return (new PBEParameterData(salt, iterationCount)).getEncoded();
      }
      catch (ASN1Exception ae) {
         throw new IOException(ae.toString());
      }
   }
   protected byte[] engineGetEncoded(String s) throws IOException {
      return engineGetEncoded();
   }

   protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec) throws InvalidParameterSpecException {
      if(PBEParameterSpec.class.isAssignableFrom(paramSpec)) {
         return new PBEParameterSpec(salt, iterationCount);
      }
      else {
         if(javax.crypto.spec.PBEParameterSpec.class.isAssignableFrom(paramSpec))
            return new javax.crypto.spec.PBEParameterSpec(salt, iterationCount);
         else
            throw new InvalidParameterSpecException("Not a PBEParameterSpec assignable spec");
      }
   }
   protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
      paramSpec = (AlgorithmParameterSpec)AutoJCE.toJCEX(paramSpec);
      if(!(paramSpec instanceof PBEParameterSpec))
         throw new InvalidParameterSpecException("Not a PBEParameterSpec");
      salt = ((PBEParameterSpec)paramSpec).getSalt();
      iterationCount = ((PBEParameterSpec)paramSpec).getIterationCount();
   }

   protected void engineInit(byte[] params) throws IOException {
      try {
         PBEParameterData paramData = new PBEParameterData(params);
         salt = paramData.getSalt();
         iterationCount = paramData.getIterationCount();
      }
      catch (ASN1Exception ex) {
         throw new IOException(ex.toString());
      }
   }

   protected void engineInit(byte[] params, String format) throws IOException {
      // Ignore format
      engineInit(params);
   }

   protected String engineToString() {
      return new StringBuffer("(").append(Arrays.toString(salt)).append("|--|").append(iterationCount).append(")").toString();
   }







   /*************************************************************/
   /*  Decoding class of ASN1 encoded PBE parameter data        */
   /*************************************************************/
   class PBEParameterData extends ASN1Object {

      protected byte[]             salt = null;
      protected int                iterationCount = 0;

      /**
       * Construct a new object for decoding the given encoded data.
       *
       * @param data the DER-encoded data of a parameter.
       */
      public PBEParameterData(byte[] data) throws ASN1Exception {
         super();
         BERDecoder dec = new BERDecoder(data);
         decode(dec);
         encoded = data.clone();
         modified = false;
      }

      /**
       * Construct a parameter object from each parameter value.
       *
       * @param s salt
       * @param it iteration count
       */
      public PBEParameterData(byte[] s, int it) {
         super();
         salt = s.clone();
         iterationCount = it;
         modified = true;
      }

      /**
       * Construct an empty PBE parameter for decoding. You MUST
       * call {@link #decode(ASN1Decoder dec)} to initialize before
       * the access to the (inherited) <code>getEncoded</code>
       * method or any method of this class.
       */
      public PBEParameterData() {
         super();
      }

      /**
       * Get the salt value.
       * @return salt.
       */
      public byte[] getSalt() {
         return salt.clone();
      }

      /**
       * Get the iteration count.
       * @return iteration count.
       */
      public int getIterationCount() {
         return iterationCount;
      }

      /**
       * Decode this object from the given decoder: a sequence of
       * the salt octet string and the iteration count integer.
       */
      public void decode(ASN1Decoder dec) throws ASN1Exception {
         int id = dec.decodeSequence();
         salt = dec.decodeOctetString();
         iterationCount = dec.decodeIntegerAsInt();
         dec.endOf(id);
      }

      public void encode(ASN1Encoder enc) throws ASN1Exception {
         int id = enc.encodeSequence();
         enc.encodeOctetString(salt);
         enc.encodeInteger(iterationCount);
         enc.endOf(id);
      }


   }
}
