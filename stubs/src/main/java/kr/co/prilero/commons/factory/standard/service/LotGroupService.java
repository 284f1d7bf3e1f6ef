// Stand-in for the missing MES service library: lot groups, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.LotgroupData;
import kr.co.prilero.commons.factory.standard.info.AssignLotGroupToGroupInfo;
import kr.co.prilero.commons.factory.standard.info.CreateLotGroupInfo;
import kr.co.prilero.core.exception.SystemException;

public class LotGroupService
{
    static final Map<String, LotgroupData> GROUPS = new ConcurrentHashMap<String, LotgroupData>();

    /** The stored group; SystemException when there is none. */
    static LotgroupData group(String lotGroupId) throws SystemException
    {
        return Records.get(GROUPS, "LotGroup", lotGroupId);
    }

    /** A new group; a duplicate id is refused, a named parent must exist. */
    public static LotgroupData createLotGroup(CreateLotGroupInfo info, TxnInfo txn) throws SystemException
    {
        if(info.getLotGroupId() == null || GROUPS.containsKey(info.getLotGroupId()))
        {
            throw new SystemException("LotGroup {0} exists", info.getLotGroupId());
        }
        if(info.getParentLotGroupId() != null)
        {
            group(info.getParentLotGroupId());
        }
        LotgroupData g = new LotgroupData();
        g.setLotgroupid(info.getLotGroupId());
        g.setLotgroupname(info.getLotGroupName());
        g.setLotgrouptype(info.getLotGroupType());
        g.setParentlotgroupid(info.getParentLotGroupId());
        g.setDescription(info.getDescription());
        g.setEnterpriseid(info.getEnterpriseId());
        g.setPlantid(info.getPlantId());
        GROUPS.put(g.getLotgroupid(), g);
        return Records.log(LotGroupService.class, "createLotGroup", txn, g);
    }

    /** The group gets the parent; both must exist. */
    public static LotgroupData assignLotGroupToGroup(AssignLotGroupToGroupInfo info, TxnInfo txn) throws SystemException
    {
        group(info.getParentLotGroupId());
        LotgroupData g = group(info.getAssignlotGroupId());
        g.setParentlotgroupid(info.getParentLotGroupId());
        return Records.log(LotGroupService.class, "assignLotGroupToGroup", txn, g);
    }
}
