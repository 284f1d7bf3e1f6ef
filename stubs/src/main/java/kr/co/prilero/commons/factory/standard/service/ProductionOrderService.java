// Stand-in for the missing MES service library: production orders, in memory.
package kr.co.prilero.commons.factory.standard.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.prilero.commons.factory.service.TxnInfo;
import kr.co.prilero.commons.factory.so.ProductionorderData;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderCompleteQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderPlanQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderScrapQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderStartQtyInfo;
import kr.co.prilero.commons.factory.standard.info.ChangeProductionOrderStateInfo;
import kr.co.prilero.commons.factory.standard.info.CreateProductionOrderInfo;
import kr.co.prilero.commons.factory.standard.info.DeleteProductionOrderInfo;
import kr.co.prilero.commons.factory.standard.info.ProductionOrderProductDefinitionInfo;
import kr.co.prilero.core.exception.SystemException;

public class ProductionOrderService
{
    static final Map<String, ProductionorderData> ORDERS = new ConcurrentHashMap<String, ProductionorderData>();

    /** The stored order; SystemException when there is none. */
    static ProductionorderData order(String productionOrderId) throws SystemException
    {
        return Records.get(ORDERS, "ProductionOrder", productionOrderId);
    }

    public static ProductionorderData getProductionOrder(String productionOrderId) throws SystemException
    {
        return order(productionOrderId);
    }

    /** A new order, state Created; a duplicate id is refused. */
    public static ProductionorderData createProductionOrder(CreateProductionOrderInfo info, TxnInfo txn) throws SystemException
    {
        if(info.getProductionOrderId() == null || ORDERS.containsKey(info.getProductionOrderId()))
        {
            throw new SystemException("ProductionOrder {0} exists", info.getProductionOrderId());
        }
        ProductionorderData o = new ProductionorderData();
        o.setProductionorderid(info.getProductionOrderId());
        o.setProductdefid(info.getProductDefId());
        o.setProductdefversion(info.getProductDefVersion());
        o.setProductionordername(info.getProductionOrderName());
        o.setDescription(info.getDescription());
        o.setEnterpriseid(info.getEnterpriseId());
        o.setPlantid(info.getPlantId());
        o.setAreaid(info.getAreaId());
        o.setPlanqty(info.getPlanQty());
        o.setPlanstarttime(info.getPlanStartTime());
        o.setPlanendtime(info.getPlanEndTime());
        o.setState("Created");
        ORDERS.put(o.getProductionorderid(), o);
        return Records.log(ProductionOrderService.class, "createProductionOrder", txn, o);
    }

    public static ProductionorderData changeProductionOrderProductDefinition(ProductionOrderProductDefinitionInfo info, TxnInfo txn) throws SystemException
    {
        ProductionorderData o = order(info.getProductionOrderId());
        o.setProductdefid(info.getProductDefId());
        o.setProductdefversion(info.getProductDefVersion());
        return Records.log(ProductionOrderService.class, "changeProductionOrderProductDefinition", txn, o);
    }

    public static ProductionorderData changeProductionOrderQty(ChangeProductionOrderPlanQtyInfo info, TxnInfo txn) throws SystemException
    {
        ProductionorderData o = order(info.getProductionOrderId());
        o.setPlanqty(info.getPlanQty());
        return Records.log(ProductionOrderService.class, "changeProductionOrderQty", txn, o);
    }

    public static ProductionorderData changeProductionOrderQty(ChangeProductionOrderStartQtyInfo info, TxnInfo txn) throws SystemException
    {
        ProductionorderData o = order(info.getProductionOrderId());
        o.setStartqty(info.getStartQty());
        return Records.log(ProductionOrderService.class, "changeProductionOrderQty", txn, o);
    }

    public static ProductionorderData changeProductionOrderQty(ChangeProductionOrderScrapQtyInfo info, TxnInfo txn) throws SystemException
    {
        ProductionorderData o = order(info.getProductionOrderId());
        o.setScrapqty(info.getScrapQty());
        return Records.log(ProductionOrderService.class, "changeProductionOrderQty", txn, o);
    }

    public static ProductionorderData changeProductionOrderQty(ChangeProductionOrderCompleteQtyInfo info, TxnInfo txn) throws SystemException
    {
        ProductionorderData o = order(info.getProductionOrderId());
        o.setCompleteqty(info.getCompletQty());
        return Records.log(ProductionOrderService.class, "changeProductionOrderQty", txn, o);
    }

    public static ProductionorderData changeProductionOrderState(ChangeProductionOrderStateInfo info, TxnInfo txn) throws SystemException
    {
        ProductionorderData o = order(info.getProductionOrderId());
        o.setState(info.getToState());
        return Records.log(ProductionOrderService.class, "changeProductionOrderState", txn, o);
    }

    public static ProductionorderData deleteProducitonOrder(DeleteProductionOrderInfo info, TxnInfo txn) throws SystemException
    {
        ProductionorderData o = order(info.getProductinoOrderId());
        ORDERS.remove(o.getProductionorderid());
        return Records.log(ProductionOrderService.class, "deleteProducitonOrder", txn, o);
    }
}
