package net.evtatec.meetrecycle;

/**
 * 适配器在数据之间插入了其他项（如广告）时实现，把列表位置换算成数据位置，点击回调得到的是换算后的位置。
 */
public interface PositionAdjustShift {

    /**
     * @return 数据位置，不是数据项时小于0
     */
    int shiftAdjustPosition(int position);
}
