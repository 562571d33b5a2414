/*
 * Adds a HashMap from each key to its CacheNode on top of CacheBase, so node lookup, containment
 * checks and removal go through that map.
 */
package com.dratatec.renzi;

import java.util.HashMap;
import java.util.Map;

@android.support.annotation.RestrictTo(android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP)
public class NodeCache<K, V> extends CacheBase<K, V> {
	private HashMap<K, CacheNode<K, V>> nodes = new HashMap();

	@Override
	protected CacheNode<K, V> getNode(K k) {
		return (CacheNode)this.nodes.get(k);
	}

	@Override
	public V put(@android.support.annotation.NonNull K k, @android.support.annotation.NonNull V v) {
		// A key that is already present keeps its old value: put returns that value and stores
		// nothing. A new key gets a node from putNode, which is recorded in the map, and put
		// returns null.
		CacheNode<K, V> node = getNode(k);
		V result = null;
		if (node != null) {
			result = node.value;
		} else {
			this.nodes.put(k, putNode(k, v));
		}
		return result;
	}

	@Override
	public V remove(@android.support.annotation.NonNull K k) {
		V result = super.remove(k);
		// The entry is removed from the base cache first, then its key is dropped from the node
		// map.
		this.nodes.remove(k);
		return result;
	}

	public boolean containsKey(K k) {
		return this.nodes.containsKey(k);
	}

	public Map.Entry<K, V> getEntry(K k) {
		// Returns the node's previous link, or null when the key is not present.
		return (containsKey(k)) ? this.nodes.get(k).previous : null;
	}
}
