/*
 * Encrypts and decrypts text with AES-CBC, using key material that the injected generator derives
 * from a passphrase. The secured-message pair validates the key, encrypts, signs the plain text
 * with HMAC-SHA256 and stores the nonce, HMAC and key fields in the trailer. Its decrypt reverses
 * these steps and checks the HMAC. The passphrase pair instead puts the 16-byte nonce in front of
 * the cipher text and carries no HMAC. Every call runs the derivation afresh, and error messages
 * come from the Context's string resources.
 */
package com.elnenor.adyen.Services;

import android.content.Context;
import android.util.Base64;

import com.elnenor.adyen.Contracts.ICryptoService;
import com.elnenor.adyen.Contracts.IDerivedKeyGenerator;
import com.elnenor.adyen.Models.Common.MessageHeader;
import com.elnenor.adyen.Models.Common.SaleToPOISecuredMessage;
import com.elnenor.adyen.Models.Common.SecurityTrailer;
import com.elnenor.adyen.Models.Security.DerivedKey;
import com.elnenor.adyen.Models.Security.SecurityKey;
import com.elnenor.adyen.R;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

public class CryptoService implements ICryptoService {

    /**
     * Is used only to look up the text of the two error messages.
     */
    private Context context;
    private IDerivedKeyGenerator derivedKeyGenerator;

    @Inject
    public CryptoService(Context context, IDerivedKeyGenerator derivedKeyGenerator) {
        this.context = context;
        this.derivedKeyGenerator = derivedKeyGenerator;
    }

    /**
     * Encrypts the data in stringToEncrypt into the nexoBlob, saves this against the secure message and returns it
     * @param stringToEncrypt the plain text to encrypt
     * @param header the header of the secured message
     * @param securityKey the key parameters used for encryption
     * @return the secured message holding the encrypted blob and its security trailer
     */
    @Override
    public SaleToPOISecuredMessage encrypt(String stringToEncrypt, MessageHeader header, SecurityKey securityKey) throws Exception {

        validateSecurityKey(securityKey);

        // Derivation runs on every call, and nothing is kept between messages.
        DerivedKey deriveKey = this.derivedKeyGenerator.deriveKeyMaterial(securityKey.getPassphrase());

        byte[] rawJsonString = stringToEncrypt.getBytes(StandardCharsets.UTF_8);

        // A fresh random nonce for each message makes the effective IV differ each time, even
        // under the same passphrase.
        byte[] nonceIv = generateRandomIvNonce();
        byte[] encryptedString = crypt(rawJsonString, deriveKey, nonceIv, Cipher.ENCRYPT_MODE);
        // The HMAC is computed over the plain text
        byte[] mac = hmac(rawJsonString, deriveKey);

        // The Integer getters are unboxed here, which cannot fail because validateSecurityKey has
        // already rejected null values.
        SecurityTrailer securityTrailer = new SecurityTrailer(securityKey.getAdyenCryptoVersion(), nonceIv, securityKey.getKeyIdentifier(), mac, securityKey.getKeyVersion());
        // Base64.DEFAULT breaks long output into lines, and decoding with DEFAULT accepts those
        // breaks.
        String nexoBlob = new  String(Base64.encode(encryptedString, Base64.DEFAULT));
        return new SaleToPOISecuredMessage(header, nexoBlob, securityTrailer);
    }


    @Override
    public String decrypt(SaleToPOISecuredMessage secureMessage, SecurityKey keyParameters) throws Exception {

        validateSecurityKey(keyParameters);

        // Base64 text is ASCII, so the platform charset used by getBytes yields the same bytes.
        byte[] nexoBlob = Base64.decode(secureMessage.getNexoBlob().getBytes(), Base64.DEFAULT);

        DerivedKey deriveKey = this.derivedKeyGenerator.deriveKeyMaterial(keyParameters.getPassphrase());

        byte[] nonce = secureMessage.getSecurityTrailer().getNonce();
        byte[] decryptedString = crypt(nexoBlob, deriveKey, nonce, Cipher.DECRYPT_MODE);

        // The HMAC is checked after decryption because encrypt signs the plain text. A mismatch
        // throws, and no text is returned.
        validateHmac(secureMessage.getSecurityTrailer().getHmac(), decryptedString, deriveKey);

        return new String(decryptedString, StandardCharsets.UTF_8);
    }

    /**
     * Unlike the message variant, this does not validate the passphrase, and a null one fails
     * inside derivation.
     */
    @Override
    public String encrypt(String stringToEncrypt, String passphrase) throws Exception {
        DerivedKey deriveKey = this.derivedKeyGenerator.deriveKeyMaterial(passphrase);

        byte[] rawJsonString = stringToEncrypt.getBytes(StandardCharsets.UTF_8);

        byte[] nonceIv = generateRandomIvNonce();
        byte[] encryptedString = crypt(rawJsonString, deriveKey, nonceIv, Cipher.ENCRYPT_MODE);

        // The nonce is prepended to the cipher text
        byte[] combined = new byte[nonceIv.length + encryptedString.length];

        // The layout is 16 nonce bytes, then the cipher text. A 5-byte input pads to 16 cipher
        // bytes, giving 32 combined bytes and 44 Base64 characters.
        System.arraycopy(nonceIv,0,combined,0             ,nonceIv.length);
        System.arraycopy(encryptedString,0,combined,nonceIv.length,encryptedString.length);

        return Base64.encodeToString(combined, Base64.DEFAULT);
    }

    @Override
    public String decrypt(String stringToDecrypt, String passphrase) throws Exception {
        byte[] nexoBlob = Base64.decode(stringToDecrypt, Base64.DEFAULT);

        DerivedKey deriveKey = this.derivedKeyGenerator.deriveKeyMaterial(passphrase);


        // The nonce length must match the 16 bytes written by encrypt(String, String). An input
        // that decodes to fewer than 16 bytes makes the next allocation throw
        // NegativeArraySizeException.
        byte[] nonce = new byte[16];
        byte[] cypherString = new byte[nexoBlob.length - nonce.length];
        System.arraycopy(nexoBlob, 0, nonce, 0, nonce.length);
        System.arraycopy(nexoBlob, nonce.length, cypherString, 0, cypherString.length);

        byte[] decryptedString = crypt(cypherString, deriveKey, nonce, Cipher.DECRYPT_MODE);

        return new String(decryptedString, StandardCharsets.UTF_8);
    }

    /**
     * Requires a non-null key with a non-empty passphrase and non-null identifier, key version and
     * crypto version. An empty identifier still passes.
     */
    private void validateSecurityKey(SecurityKey securityKey) throws Exception {
        if(!(
                        securityKey != null &&
                        securityKey.getPassphrase() != null &&
                        !securityKey.getPassphrase().isEmpty() &&
                        securityKey.getKeyIdentifier() != null &&
                        securityKey.getKeyVersion() != null &&
                        securityKey.getAdyenCryptoVersion() != null
        )){
            throw new Exception(context.getString(R.string.invalid_security_key));
        }
    }

    /**
     * Is shared by all four public methods, with one body handling both directions as chosen by
     * cryptMode.
     */
    private byte[] crypt(byte[] bytesToCrypt, DerivedKey derivedKey, byte[] nonce, int cryptMode) throws NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The 32-byte cipher key from the generator selects AES-256.
        SecretKey secretKey = new SecretKeySpec(derivedKey.getCipherKey(), "AES");
        byte[] iv = derivedKey.getIv();
        // The actual IV is the derived IV xored with the nonce
        byte[] controlBytes = new byte[16];
        // The derived IV and the nonce must each have at least 16 bytes, or this loop throws
        // ArrayIndexOutOfBoundsException. For example, IV byte 0x0F xor nonce byte 0xF0 gives
        // 0xFF.
        for(int i = 0; i < controlBytes.length; i++){
            controlBytes[i] = (byte)(iv[i] ^ nonce[i]);
        }

        IvParameterSpec ivspec = new IvParameterSpec(controlBytes);

        // The same key, derived IV and nonce on both sides yield the same effective IV, which is
        // why the nonce travels with the message.
        cipher.init(cryptMode, secretKey, ivspec);

        // Encrypt or decrypt bytes
        return cipher.doFinal(bytesToCrypt);
    }

    /**
     * Signs with the 32-byte HMAC key, which is separate from the cipher key, and returns a
     * 32-byte tag.
     */
    private byte[] hmac(byte[] bytesToSign, DerivedKey derivedKey) throws NoSuchAlgorithmException, InvalidKeyException {

        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKey secret_key = new SecretKeySpec(derivedKey.getHmacKey(), "HmacSHA256");
        sha256_HMAC.init(secret_key);

        return sha256_HMAC.doFinal(bytesToSign);
    }

    /**
     * Recomputes the HMAC of the decrypted text and compares it with the value from the trailer.
     */
    private void validateHmac(byte[] expectedHmac, byte[] decryptedString, DerivedKey deriveKey) throws Exception {
        byte[] hmac = hmac(decryptedString, deriveKey);

        boolean match = true;
        // A length mismatch fails immediately. Otherwise every byte is compared, so the time taken
        // does not tell how many leading bytes matched.
        if (expectedHmac.length != hmac.length) {
            match = false;
        } else {
            for (int i = 0; i < hmac.length; i++) {
                if (expectedHmac[i] != hmac[i]) {
                    // If there is a mismatch, this is no longer a potential match
                    match = false;
                }
            }
        }

        if(!match) {
            throw new Exception(context.getString(R.string.hmac_validation_failed));
        }
    }

    private byte[] generateRandomIvNonce() {
        byte[] nonceIv = new byte[16]; //128 bits
        SecureRandom rnd = new SecureRandom();
        rnd.nextBytes(nonceIv);
        return nonceIv;
    }
}
