/*
 * Tracks a 1-based page number and judges whether more pages exist by comparing a returned item
 * count with a page size: 15 for lists and 14 for grids.
 */
package net.dravator.temp.action;

public class PageAction {
    private int PAGESIZE = 15;
    private int PAGEGIRDSIZE = 14;
    private int currentPage = 1;

    public boolean hasNextPage(int num) {
        // A full page implies another may follow: 15 items gives true, 14 gives false.
        return num >= PAGESIZE;
    }
    public boolean hasGirdViewNextPage(int num) {
        return num >= PAGEGIRDSIZE;

    }
    /**
     * 重置当前页码为第一页
     */
    public void resertCurrentPage() {
        currentPage = 1;

    }

    /**
     * 跳转到下一页，页码加一
     */
    public void nextPage() {
        currentPage++;

    }

    public int getCurrentPage() {
        return currentPage;
    }
    /**
     * Only the list page size can be changed; the grid size stays 14.
     */
    public void setPAGESIZE(int pagesize) {
        this.PAGESIZE = pagesize;
    }
}
