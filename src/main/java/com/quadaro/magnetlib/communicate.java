/*
 * Lists the operations a job backend offers, each taking an untyped argument; only initialize and
 * Select_Job return a value.
 */
package com.quadaro.magnetlib;

public interface communicate {
	public int initialize();
	
	void Add_Job(Object vec);
	void Save_Job(Object vec);
	void Mod_Job(Object vec);
	void Del_Job(Object vec);	
	void Get_Job(Object vec);
	void Get_JobList(Object vec);
	void View_Job(Object vec);
	boolean Select_Job(Object vec);	
}
