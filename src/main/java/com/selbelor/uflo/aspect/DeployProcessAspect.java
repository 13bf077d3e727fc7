/*
 * Intercepts every call to uflo's ProcessService.deployProcess and turns it into a command run by
 * uflo's CommandService.
 */
package com.selbelor.uflo.aspect;

import com.bstek.uflo.command.CommandService;
import com.selbelor.uflo.provider.EnhanceDeployCommand;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 流程部署的aop: runs each deployment of a process (the console's designer, or uflo's process
 * service) as an EnhanceDeployCommand, which records the deployed process of the account
 * (uflo_process_business) in the same uflo command.
 */
@Aspect
@Component
public class DeployProcessAspect {

	@Autowired
	private CommandService commandService;

	@Around("execution(* com.bstek.uflo.service.ProcessService.deployProcess(..))")
	public Object aroundDeploy(ProceedingJoinPoint point) {
		// The join point is handed to the command instead of being proceeded here. The deployment
		// therefore runs, if at all, inside that command, and the command's result is returned to
		// the caller.
		return commandService.executeCommand(new EnhanceDeployCommand(point));
	}
}
