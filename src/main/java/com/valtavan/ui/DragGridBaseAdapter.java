package com.valtavan.ui;

public interface DragGridBaseAdapter {
    /** 
     * reorder items 
     *  
     * @param oldPosition 
     * @param newPosition 
     */  
    public void reorderItems(int oldPosition, int newPosition);  
      
    /** 
     * hidden item 
     *  
     * @param hidePosition 
     */  
    public void setHideItem(int hidePosition);
    
    
    /**
     * Takes the same position meaning as setHideItem.
     */
    public void deleteItem(int hidePosition);
}
