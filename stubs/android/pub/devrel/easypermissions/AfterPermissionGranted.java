// Stand-in for the unserved EasyPermissions library (see README): marks what to rerun once granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method, which takes no arguments, is run by
 * {@link EasyPermissions#onRequestPermissionsResult} when every permission of the request with
 * this code was granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {

    int value();
}
