/*
 * Package-private marker interface whose use is restricted to its own library group.
 */
package com.dratatec.renzi;

@android.support.annotation.RestrictTo(android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP)
interface LibraryMarker {
}
