/*
 * A growable array of Object references, used by GameView to hold its touch areas. Every list
 * starts with a 20-slot array. ensureCapacity at least doubles the array when an insert would
 * overflow it, and resize copies the old slots across. Removal shifts later elements down by one,
 * and clear nulls the used slots while keeping the array.
 */
package com.rentevo.nexus2.ui;

public final class ObjectList {
	 
	 // members
	 private static int defaultCapacity; // for initial allocation

	 private int capacity;              // current, thats the max array capacity 

	 public int size;                  // number of current elements

	 private Object [] elements;  // elements array

	 public ObjectList() {

		capacity = defaultCapacity;

		size = 0 ;

		elements = null;

		allocate();

	 }

	 private ObjectList (int capacity) {

		this.capacity = capacity;

		size = 0 ;

		elements = null;
		
		allocate();

	 }

	 static {
		 defaultCapacity = 20;
     }
	 
	 private void allocate() {

		 elements = new Object[defaultCapacity];

	 }

	 public final int  getSize( )           { return    size;             }

	 private int getCapacity()       { return capacity;           }

	 public final boolean add (final Object o) {

		 // must resize?
		 int oldSize = size;

		 // add returns false only when ensureCapacity does. The shift loop below starts at size,
		 // which equals oldSize, so it never runs and o simply goes at the end.
		 for (boolean i = ensureCapacity( size+1); i == false;) return false;

		 // do shift and copy
		 // shift
		 for (int i=size ; i > oldSize; i--) { elements[i]= elements[i-1];}

		 // copy
		 elements[oldSize]=o;

		 size++;
		 
		 return true;

	 }

	 private boolean insert (final int index, final Object o) {

		 // must resize?
		 for (boolean i = ensureCapacity( size+1 ); i == false;)  return false;

		 // do shift and copy
		 // shift
		 for (int i=size ; i > index; i--)  elements[i]= elements[i-1];

		 // copy
		 elements[index] = o ;

		 size++;
		 
		 return true;
	 }


	 private boolean removeAt (final int index) {

		 if (index < size) {

			 // shift down
			 for (int i=index ; i < size-1; i++)  elements[i]= elements[i+1];

			 size--;
			 
			 return true;

		 }

		 return false;
	 }

	 private boolean remove (final Object o) {

		 for (int i = 0; i < size; i++) {

			 // Matches by identity (==), not equals, and removes only the first match.
			 if (elements[i] == o) {

				 // is ok
				 if (i < size) {

					 // shift down
					 for (int k=i; k < size -1; k++)  elements[k]= elements[k+1];

					 size--;
					 
					 return true;

				 }

			 }

		 }

		 return false;
	 }
	
	 public final Object get(final int index) {

		 if (index < 0) return null;

		 // Bounds are checked against the array length, not size; negative or out-of-array indices
		 // return null instead of throwing.
		 if (index >= elements.length) return null;

		 return elements[index];

	 }

	 private void resize(final int newCap){

		if (newCap != 0) {

			Object[] newData = new Object[newCap];

			if(size > 0){

				// copy
				System.arraycopy(elements, 0, newData, 0, elements.length);

			}

			// make gc to release prev mem
			elements =null;

			// refresh capacity
			capacity = newCap;

			// refresh data
			elements = newData;

		}

	}


	 private boolean ensureCapacity(final int newCap) {

		 // Growth is sized from size+1. Example: capacity 20 and size 20 give cap 21, which
		 // exceeds 20, so cap becomes max(21, 40) = 40 and resize(40) copies the 20 existing
		 // slots.
		 int  cap = size+1;

		 // need resize?
		 if (cap <= capacity) return true;

		 cap = max(cap, capacity<<1);

		 if (cap == 0) return false;

		 // resize to new capacity
		 resize(cap);

		 return true;
	 }


	 private void swap(final int i, final int j){

		 final Object pointer = elements[i];

		 elements[i] = elements[j];

		 elements[j] = pointer;

	 }

	 public final void clear() {

		 for (int i=0; i<size; i++) {

			 // Used slots are nulled so the list holds no references to cleared objects; capacity
			 // and array stay as they were.
			 elements[i] = null ;

		 }

		 size= 0;

	 }

	 public final void destroy() {

		 clear();

		 // After this the array is gone, so get, add and insert must not be called on the list
		 // again.
		 elements = null;

	 }

	 private static int max(final int a, final int b) {

	    return a <= b ? b : a ;

	 }

}
