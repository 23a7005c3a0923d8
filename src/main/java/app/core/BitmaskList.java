/*
 * Keeps a list of items with a removal bitmask for each block of 64 indexes: pendingMask covers
 * indexes 0–63 and masks[i] covers (i+1)*64 to (i+2)*64-1. insert walks the blocks in ascending
 * order and reads each element whose bit is clear. When the outermost insert call returns, it
 * removes every flagged element and clears the masks. clone returns a copy that holds only the
 * unflagged elements and has no masks.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class BitmaskList<C, T,A> implements Cloneable {
   private final ListOwner<C,T,A> owner ; 
   private List<C> items = new ArrayList<C>();
   private long [] masks ; 
   private long pendingMask = 0 ; 
   /**
    * Counts how deeply insert calls are nested; flagged elements are removed only when this count
    * drops back to zero.
    */
   private int insertDepth ;
   
   @Override
   public Object clone() throws CloneNotSupportedException {
      return copyUnmasked();
   }
   
   
   public abstract static class ListOwner<C, T, A> {
   } ;
   
   public BitmaskList(ListOwner<C, T, A> owner_) {
      owner = owner_ ;
   }
   
   public synchronized final void insert(final T rawItem,final int masked) {
      insertDepth ++;
      int size = items.size() ;
      // Visits blocks 0 through masks.length in order; the next line then reads every index past
      // the last mask block with mask 0, so none of those indexes is skipped.
      insertAt(rawItem,masked,null,masks==null?-1:masks.length-1); 
      visitRange((masks==null?1:masks.length+1)*64,size,0);
      insertDepth --;
      if ( insertDepth == 0 ){
         if ( masks != null )
         for (int i = masks.length - 1; i >= 0; --i) {
            if ( masks[i] != 0 ) {
               removeMasked( (i+1)*64, masks[i] );
               masks[i] = 0 ;
            }
         }
         if ( pendingMask != 0 ){
            removeMasked( 0, pendingMask );
            pendingMask = 0 ;
         }
      }
   }
   
   private void insertAt(T item,int masked,A param, int level) {
      if ( level < 0 ) {
         visitRange( 0, Math.min(64,items.size()),pendingMask);
         return ;
      }
      final long mask = masks[level] ;
      final int start = (level+1)*64;
      final int end = Math.min(items.size(),start+64);
      // Recursing before visiting makes lower blocks come first; with two mask levels the order is
      // 0–63, 64–127, 128–191.
      insertAt(item,masked,param,level-1); 
      visitRange(start,end,mask);
   }
   
   private void visitRange(int start,int end,long mask) {
      long bit = 1 ; 
      for (int j = start; j < end; ++j ) {
         if ( (mask & bit) == 0 ) { 
            items.get(j);
         }
         bit <<= 1;
      }
      
   }
   
   private void removeMasked(int start,long mask) {
      int end = start + 64 ;
      long bit = Long.MIN_VALUE;
      // Walks from the top of the block down, matching bit 63 to start+63, so each removal leaves
      // the unchecked lower indexes in place; for example, start 64 with mask 0b101 removes index
      // 66, then index 64.
      for ( int j = end-1; j >= start ; --j) {
         if ( (mask & bit) != 0 ) {
            items.remove(j);
         }
         bit >>>= 1 ;
      }
   }
   
   private synchronized BitmaskList<C,T,A> copyUnmasked() {
      BitmaskList<C,T,A> ret = null ;
      try {
         ret = (BitmaskList<C, T,A>) super.clone();
         ret.pendingMask = 0 ; 
         ret.masks = null ;
         ret.insertDepth = 0 ; 
         ret.items = new ArrayList<C>();
         int itemsSize = items.size();
         boolean maskedOut ; 
         long bit ; 
         for(int k=0 ; k<itemsSize;k++) {
            bit = 1L << k;
            if ( k < 64 ){
               maskedOut = (pendingMask & bit) != 0 ;
            }else if ( masks != null ) {
               // Finds the mask block for index k; for example, k = 130 gives j = 1 and checks bit
               // 2 of masks[1]; indexes past the last block are kept.
               int j = k / 64 - 1 ;
               if ( j < masks.length ) {
                  maskedOut = (masks[j] & (1L << k % 64)) != 0 ;
               }else {
                  maskedOut = false ; 
               }
            }else maskedOut = false ; 
            if ( ! maskedOut ) {
               ret.items.add(items.get(k));
            }
         }
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
      }
      return ret ;
   }
}
