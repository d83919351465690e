// Stand-in for the device's file system: under Robolectric libcore.io.IoBridge.open creates a
// missing file even when it is opened for reading only. A device fails with ENOENT there, and
// this shadow does the same; every other open goes on to the host's own.
package host;

import android.system.OsConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(className = "libcore.io.IoBridge", isInAndroidSdk = false)
public class ShadowIoBridge {
    @Implementation
    protected static FileDescriptor open(String path, int flags) throws FileNotFoundException {
        if ((flags & OsConstants.O_ACCMODE) == OsConstants.O_RDONLY && !new File(path).exists()) {
            throw new FileNotFoundException(path + ": open failed: ENOENT (No such file or directory)");
        }
        return reflector(IoBridgeReflector.class).open(path, flags);
    }

    @ForType(className = "libcore.io.IoBridge")
    interface IoBridgeReflector {
        @Static
        @Direct
        FileDescriptor open(String path, int flags) throws FileNotFoundException;
    }
}
