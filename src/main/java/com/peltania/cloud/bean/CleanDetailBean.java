/*
 * Carries the detail of one cleaning order: creation, dispatch, task and expected times kept as
 * plain strings, an int status, the order number, room and project text, the assigned employee
 * names, and a description. It also holds nested lists of standards and dispatch tasks, plus
 * evaluation and complaint objects. Nothing is parsed or validated; each setter stores the
 * reference it receives and each getter returns that same reference, so callers share the arrays
 * and lists with this object.
 */
package com.peltania.cloud.bean;

import java.util.ArrayList;

public class CleanDetailBean {

    /**
     * 创建时间
     */
    private String createDt;
    /**
     * All the time values here are Strings, so the class enforces no format and no order between
     * creation, dispatch, start, finish and expected times. Comparing them requires parsing
     * outside this class.
     */
    private String dispatchCreateDt;
    /**
     * 任务开始与结束时间
     */
    private String taskStartTime;
    private String taskFinishTime;

    /**
     * Reads 0 until set, and this class attaches no meaning to any particular value.
     */
    private int status;

    /**
     * A separate time string with its own accessors; setting it does not affect the start, finish
     * or expected times.
     */
    private String time;

    /**
     * 期望到达时间
     */
    private String expectArriveTime;
    /**
     * 期望完成时间
     */
    private String expectFinishTime;
    /**
     * 受理编号
     */
    private String orderNo;
    /**
     * 房间
     */
    private String roomNames;
    /**
     * 标准
     */
    private String projectNames;
    /**
     * 人员
     */
    private String[] employeeNames;
    /**
     * 异常描述
     */
    private String description;

    /**
     * Declared as ArrayList rather than List, so setCriterionList only accepts that concrete type.
     */
    private ArrayList<CleanStandardBean> criterionList;

    /**
     * Each CleanDispatchTaskBean holds one dispatch's actual arrival and finish times, order
     * number, employee name and status. The list is null until setDispatchTaskList runs.
     */
    private ArrayList<CleanDispatchTaskBean> dispatchTaskList;

    /**
     * Both nested objects stay null until their setters are called, so readers must check for null
     * before use.
     */
    private CleanEvaluateInformationBean bjEvaluateDto;

    private CleanComplainInformationBean bjComplaintDto;


    public String getCreateDt() {
        return createDt;
    }

    public void setCreateDt(String createDt) {
        this.createDt = createDt;
    }

    public String getDispatchCreateDt() {
        return dispatchCreateDt;
    }

    public void setDispatchCreateDt(String dispatchCreateDt) {
        this.dispatchCreateDt = dispatchCreateDt;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskFinishTime() {
        return taskFinishTime;
    }

    public void setTaskFinishTime(String taskFinishTime) {
        this.taskFinishTime = taskFinishTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExpectArriveTime() {
        return expectArriveTime;
    }

    public void setExpectArriveTime(String expectArriveTime) {
        this.expectArriveTime = expectArriveTime;
    }

    public String getExpectFinishTime() {
        return expectFinishTime;
    }

    public void setExpectFinishTime(String expectFinishTime) {
        this.expectFinishTime = expectFinishTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * roomNames is a single String here, while CleanMyCleanApplyBean keeps room names as an
     * ArrayList<String>; converting between the two forms is the caller's job.
     */
    public String getRoomNames() {
        return roomNames;
    }

    public void setRoomNames(String roomNames) {
        this.roomNames = roomNames;
    }

    public String getProjectNames() {
        return projectNames;
    }

    public void setProjectNames(String projectNames) {
        this.projectNames = projectNames;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean's state too.
     */
    public String[] getEmployeeNames() {
        return employeeNames;
    }

    public void setEmployeeNames(String[] employeeNames) {
        this.employeeNames = employeeNames;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<CleanStandardBean> getCriterionList() {
        return criterionList;
    }

    public void setCriterionList(ArrayList<CleanStandardBean> criterionList) {
        this.criterionList = criterionList;
    }

    public ArrayList<CleanDispatchTaskBean> getDispatchTaskList() {
        return dispatchTaskList;
    }

    public void setDispatchTaskList(ArrayList<CleanDispatchTaskBean> dispatchTaskList) {
        this.dispatchTaskList = dispatchTaskList;
    }

    public CleanEvaluateInformationBean getBjEvaluateDto() {
        return bjEvaluateDto;
    }

    public void setBjEvaluateDto(CleanEvaluateInformationBean bjEvaluateDto) {
        this.bjEvaluateDto = bjEvaluateDto;
    }

    public CleanComplainInformationBean getBjComplaintDto() {
        return bjComplaintDto;
    }

    public void setBjComplaintDto(CleanComplainInformationBean bjComplaintDto) {
        this.bjComplaintDto = bjComplaintDto;
    }
}
