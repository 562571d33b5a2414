package com.dratatec.renzi;

/**
 * Has no members; only its annotation carries meaning.
 */
@android.support.annotation.al(a = android.support.annotation.al.a.LIBRARY_GROUP)
interface LibraryMarker {
}
