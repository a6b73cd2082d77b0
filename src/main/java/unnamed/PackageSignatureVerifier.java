package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Verifies the package signature.
 */
public class PackageSignatureVerifier {
    private final CertificateHelper certificateHelper;

    public PackageSignatureVerifier() {
        // Uses a default helper; the other constructor lets tests inject one.
        this(new CertificateHelper());
    }

    @VisibleForTesting
    public PackageSignatureVerifier(
            final CertificateHelper certificateHelper
    ) {
        this.certificateHelper = certificateHelper;
    }

    /**
     * Checks that every signature of the given package matches the expected one.
     *
     * @param context            App's Context
     * @param packageName        Name of the package you want to check signature for.
     * @param expectedSignature  Base64 encoded SHA-256 hash of the signature
     * @return <code>true</code> iff all signatures of the package match, <code>false</code> otherwise
     */
    @SuppressLint("PackageManagerGetSignatures")
    public boolean isPackageSigned(
            final Context context,
            final String packageName,
            final String expectedSignature
    ) {
        PackageManager pm = context.getPackageManager();
        Signature[] signatures;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
            );
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        // An empty array is rejected so the loop below cannot pass vacuously.
        if (signatures.length == 0) {
            return false;
        }

        for (Signature signature : signatures) {
            String hash;
            try {
                // Base64 of the SHA-256 digest of the normalized certificate
                byte[] digest = MessageDigest
                        .getInstance("SHA-256")
                        .digest(certificateHelper.normalize(signature.toByteArray()));
                // Base64.DEFAULT appends a line terminator, so expectedSignature must be given in
                // exactly that form for equals to succeed.
                hash = Base64.encodeToString(digest, Base64.DEFAULT);
            } catch (NoSuchAlgorithmException | CertificateException e) {
                // Any failure to hash one signature fails the whole check.
                return false;
            }
            // Every signature must match; a single mismatch rejects the package.
            if (!expectedSignature.equals(hash)) {
                return false;
            }
        }

        return true;
    }
}
