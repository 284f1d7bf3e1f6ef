// Stand-in for the missing MES service library: work orders, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.WorkorderData;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderCompleteQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderPlanQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderScrapQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderStartQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeWorkOrderStateInfo;
import kr.co.prilero.commons.factory.standard.info.CreateWorkOrderInfo;
import kr.co.prilero.commons.factory.standard.info.DeleteWorkOrderInfo;
import kr.co.prilero.commons.factory.standard.info.WorkOrderProductDefinitionInfo;
import kr.co.prilero.core.exception.SystemException;

public class WorkOrderService
{
    static final Map<String, WorkorderData> ORDERS = new ConcurrentHashMap<String, WorkorderData>();

    /** The stored order; SystemException when there is none. */
    static WorkorderData order(String workOrderId) throws SystemException
    {
        return Records.get(ORDERS, "WorkOrder", workOrderId);
    }

    public static WorkorderData getWorkOrder(String workOrderId) throws SystemException
    {
        return order(workOrderId);
    }

    /** A new order, state Created, with its user-defined fields; a duplicate id is refused, a named production order must exist. */
    public static WorkorderData createWorkOrder(CreateWorkOrderInfo info, TxnInfo txn) throws SystemException
    {
        if(info.getWorkOrderId() == null || ORDERS.containsKey(info.getWorkOrderId()))
        {
            throw new SystemException("WorkOrder {0} exists", info.getWorkOrderId());
        }
        if(info.getProductionOrderId() != null)
        {
            ProductionOrderService.order(info.getProductionOrderId());
        }
        WorkorderData o = new WorkorderData();
        o.setWorkorderid(info.getWorkOrderId());
        o.setProductionorderid(info.getProductionOrderId());
        o.setProductdefid(info.getProductDefId());
        o.setProductdefversion(info.getProductDefVersion());
        o.setWorkordername(info.getWorkOrderName());
        o.setDescription(info.getDescription());
        o.setEnterpriseid(info.getEnterpriseId());
        o.setPlantid(info.getPlantId());
        o.setAreaid(info.getAreaId());
        o.setPlanqty(info.getPlanQty());
        o.setPlanstarttime(info.getPlanStartTime());
        o.setPlanendtime(info.getPlanEndTime());
        o.setUdf(new LinkedHashMap<String, String>(info.getUdf()));
        o.setState("Created");
        ORDERS.put(o.getWorkorderid(), o);
        return Records.log(WorkOrderService.class, "createWorkOrder", txn, o);
    }

    public static WorkorderData changeWorkOrderProductDefinition(WorkOrderProductDefinitionInfo info, TxnInfo txn) throws SystemException
    {
        WorkorderData o = order(info.getWorkOrderId());
        o.setProductdefid(info.getProductDefId());
        o.setProductdefversion(info.getProductDefVersion());
        return Records.log(WorkOrderService.class, "changeWorkOrderProductDefinition", txn, o);
    }

    public static WorkorderData changeWorkOrderQty(ChangeWorkOrderPlanQtyInfo info, TxnInfo txn) throws SystemException
    {
        WorkorderData o = order(info.getWorkOrderId());
        o.setPlanqty(info.getPlanQty());
        return Records.log(WorkOrderService.class, "changeWorkOrderQty", txn, o);
    }

    public static WorkorderData changeWorkOrderQty(ChangeWorkOrderStartQtyInfo info, TxnInfo txn) throws SystemException
    {
        WorkorderData o = order(info.getWorkOrderId());
        o.setStartqty(info.getStartQty());
        return Records.log(WorkOrderService.class, "changeWorkOrderQty", txn, o);
    }

    public static WorkorderData changeWorkOrderQty(ChangeWorkOrderScrapQtyInfo info, TxnInfo txn) throws SystemException
    {
        WorkorderData o = order(info.getWorkOrderId());
        o.setScrapqty(info.getScrapQty());
        return Records.log(WorkOrderService.class, "changeWorkOrderQty", txn, o);
    }

    public static WorkorderData changeWorkOrderQty(ChangeWorkOrderCompleteQtyInfo info, TxnInfo txn) throws SystemException
    {
        WorkorderData o = order(info.getWorkOrderId());
        o.setCompleteqty(info.getCompletQty());
        return Records.log(WorkOrderService.class, "changeWorkOrderQty", txn, o);
    }

    public static WorkorderData changeWorkOrderState(ChangeWorkOrderStateInfo info, TxnInfo txn) throws SystemException
    {
        WorkorderData o = order(info.getWorkOrderId());
        o.setState(info.getToState());
        return Records.log(WorkOrderService.class, "changeWorkOrderState", txn, o);
    }

    public static WorkorderData deleteWorkOrder(DeleteWorkOrderInfo info, TxnInfo txn) throws SystemException
    {
        WorkorderData o = order(info.getWorkOrderId());
        ORDERS.remove(o.getWorkorderid());
        return Records.log(WorkOrderService.class, "deleteWorkOrder", txn, o);
    }
}
