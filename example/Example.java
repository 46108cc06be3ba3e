/*
 * Registers the provider and, picked by the first argument, either round-trips a text through a
 * PBE cipher or makes a KCDSA key pair and reads its encodings back. In the PBE path the same salt
 * and iteration count go both into the cipher and into an AlgorithmParameters object. A second
 * such object decodes that object's DER bytes and gives the spec used to decrypt. In the KCDSA
 * path each key's encoding goes through the provider's KeyFactory and the numbers are compared.
 * The provider must be added before any getInstance call names it.
 */
import com.lordara.cryptox.spec.PBEParameterSpec;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.provider.crypto.interfaces.KCDSAParams;
import com.lordara.provider.crypto.interfaces.KCDSAPrivateKey;
import com.lordara.provider.crypto.interfaces.KCDSAPublicKey;
import com.lordara.provider.crypto.pkcs5.PBEKey;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Runs the provider as a caller does.
 *   java -cp target/classes example/Example.java PBEWithSHAAnd128BitRC2 "pass word" "attack at dawn"
 *   java -cp target/classes example/Example.java KCDSA 1024
 */
public class Example {

   public static void main(String[] args) throws Exception {
      Security.addProvider(new LordaraProvider());
      // Any first argument other than KCDSA is taken as a cipher name and needs a password and a
      // text after it; KCDSA needs only the modulus size in bits.
      if(args[0].equals("KCDSA"))
         kcdsa(Integer.parseInt(args[1]));
      else
         pbe(args[0], args[1], args[2]);
   }

   static void pbe(String name, String password, String text) throws Exception {
      byte[] salt = new byte[8];
      new SecureRandom().nextBytes(salt);
      PBEKey key = new PBEKey(password.toCharArray());
      Cipher cipher = Cipher.getInstance(name, LordaraProvider.NAME);
      cipher.init(Cipher.ENCRYPT_MODE, key, new PBEParameterSpec(salt, 1000));
      byte[] ciphertext = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
      System.out.println("ciphertext: " + hex(ciphertext));

      AlgorithmParameters params = AlgorithmParameters.getInstance("PBE", LordaraProvider.NAME);
      params.init(new PBEParameterSpec(salt, 1000));
      byte[] encoded = params.getEncoded();
      System.out.println("parameters: " + hex(encoded));

      AlgorithmParameters read = AlgorithmParameters.getInstance("PBE", LordaraProvider.NAME);
      read.init(encoded);
      // The spec comes from the decoded parameter bytes, not from salt, so this only gives the
      // text back when salt and count survive the encoding and decoding of the parameters.
      cipher.init(Cipher.DECRYPT_MODE, key, read.getParameterSpec(PBEParameterSpec.class));
      System.out.println("text: " + new String(cipher.doFinal(ciphertext), StandardCharsets.UTF_8));
   }

   static void kcdsa(int modlen) throws Exception {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("KCDSA", LordaraProvider.NAME);
      generator.initialize(modlen);
      KeyPair pair = generator.generateKeyPair();
      KCDSAPublicKey publicKey = (KCDSAPublicKey)pair.getPublic();
      KCDSAPrivateKey privateKey = (KCDSAPrivateKey)pair.getPrivate();
      KCDSAParams params = publicKey.getParams();
      System.out.println("P bits: " + params.getP().bitLength());
      System.out.println("Q bits: " + params.getQ().bitLength());
      System.out.println("Y: " + publicKey.getY().toString(16));

      KeyFactory factory = KeyFactory.getInstance("KCDSA", LordaraProvider.NAME);
      KCDSAPublicKey publicBack = (KCDSAPublicKey)factory.generatePublic(new X509EncodedKeySpec(publicKey.getEncoded()));
      KCDSAPrivateKey privateBack = (KCDSAPrivateKey)factory.generatePrivate(new PKCS8EncodedKeySpec(privateKey.getEncoded()));
      System.out.println("Y back: " + publicBack.getY().equals(publicKey.getY()));
      System.out.println("X back: " + privateBack.getX().equals(privateKey.getX()));
   }

   static String hex(byte[] b) {
      StringBuffer s = new StringBuffer();
      // Or-ing 0x100 keeps a leading zero digit: byte 0x0a becomes 0x10a, written "10a", and
      // substring(1) leaves "0a".
      for(int i=0; i<b.length; i++)
         s.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
      return s.toString();
   }

}
